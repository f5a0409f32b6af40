#!/usr/bin/env python3
"""Stand-in for the school's servers (school-api.example, activity-api.example), which can't be
reached here. The app's URLs stay as written: the JVM's http.proxyHost/http.proxyPort point them
at this server, which answers the app's API from school_api.json beside it and serves the
placeholder images and PDFs that the data points to.

Usage: python3 stubs/school_api.py PORT [ANSWERS_FILE]
Answers accepted by POST_Activity.php are kept in memory and, given ANSWERS_FILE, written there.
"""
import hashlib, json, os, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'school_api.json')))
ANSWERS = {}
ANSWERS_FILE = sys.argv[2] if len(sys.argv) > 2 else None
# answer fields as the app sends them: [id,type,time,start,end,value,unitId,yesNo]; the fields each type must fill
NEEDED = {'1': [2], '2': [3, 4], '3': [5, 6], '4': [7]}


def files():
    """Every path under the server that the data points to."""
    found = set()

    def walk(value):
        if isinstance(value, dict):
            for v in value.values():
                walk(v)
        elif isinstance(value, list):
            for v in value:
                walk(v)
        elif isinstance(value, str) and value.startswith('http://'):
            found.add(urlsplit(value).path)
    walk(DATA)
    return found


FILES = files()


def png(name):
    """A 64x64 square in a colour drawn from the file's name."""
    rgb = hashlib.md5(name.encode()).digest()[:3]
    raw = b''.join(b'\x00' + rgb * 64 for _ in range(64))

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 64, 64, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def pdf(name):
    """A one-page PDF that names the file."""
    text = 'BT /F1 18 Tf 50 750 Td (%s) Tj ET' % os.path.basename(name)
    objects = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
               '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R '
               '/Resources << /Font << /F1 5 0 R >> >> >>',
               '<< /Length %d >>\nstream\n%s\nendstream' % (len(text), text),
               '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    out, offsets = '%PDF-1.4\n', []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += '%d 0 obj\n%s\nendobj\n' % (i, body)
    xref = len(out)
    out += 'xref\n0 %d\n0000000000 65535 f \n' % (len(objects) + 1)
    out += ''.join('%010d 00000 n \n' % o for o in offsets)
    out += 'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objects) + 1, xref)
    return out.encode()


def post_activity(student, class_id, answers_text):
    """Checks each answer against the student's activities and stores them all, or none."""
    own = {a['activityID']: a for a in DATA['activities'] if a['studentID'] == student and a['classID'] == class_id}
    text = answers_text.strip()
    if not own or not (text.startswith('[[') and text.endswith(']]')):
        return 0
    answers = [row.split(',') for row in text[2:-2].split('],[')]
    for answer in answers:
        if len(answer) != 8 or answer[0] not in own or own[answer[0]]['activityTY'] != answer[1]:
            return 0
        if any(answer[i] in ('', '0') for i in NEEDED[answer[1]]):
            return 0
    ANSWERS.setdefault(student, []).extend(answers)
    if ANSWERS_FILE:
        with open(ANSWERS_FILE, 'w') as f:
            json.dump(ANSWERS, f)
    return 1


def answer(path, q):
    """(status, JSON-ready body) for an API path and its query parameters."""
    arg = lambda name: q.get(name, [''])[0]
    if path == '/BDS_App/API/Forms.php':
        return 200, [{'Title': f['Title'], 'Path': f['Path']} for f in DATA['forms'] if f['caseID'] == arg('caseID')]
    if path == '/BDS_App/API/Syallabus.php':
        return 200, [{'Class': s['Class'], 'Path': s['Path']} for s in DATA['syllabus'] if s['Status'] == arg('Status')]
    if path == '/BDS_App/API/GET_Activity.php':
        found = [a for a in DATA['activities'] if a['studentID'] == arg('studentID')]
        return (200 if found else 404), found
    if path == '/School_App/API/POST_Activity.php':
        return 200, [{'Status': post_activity(arg('studentID'), arg('classID'), arg('activityAR'))}]
    if path == '/BDS_App/API/Gallery.php':
        return 200, [{'ID': g['ID'], 'Title': g['Title'], 'Image': g['Image']} for g in DATA['gallery']]
    if path == '/BDS_App/API/Gallery_Images.php':
        return 200, [i for g in DATA['gallery'] if g['ID'] == arg('catID') for i in g['images']]
    if path == '/BDS_App/API/Login.php':
        return 200, [{k: v for k, v in s.items() if k != 'Password'} for s in DATA['students']
                     if s['UserID'] == arg('UserID') and s['Password'] == arg('Password')]
    if path == '/BDS_App/API/Homework.php':
        return 200, [{'Subject': h['Subject'], 'Subject_Task': h['Subject_Task']} for h in DATA['homework']
                     if (h['Class'], h['Section'], h['Date']) == (arg('Class'), arg('Section'), arg('Date'))]
    return 404, None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = urlsplit(self.path)
        status, kind = 200, 'application/json'
        if parts.path in FILES:
            kind, body = ('image/png', png(parts.path)) if parts.path.endswith('.png') else ('application/pdf', pdf(parts.path))
        else:
            status, data = answer(parts.path, parse_qs(parts.query, keep_blank_values=True))
            if data is None:
                return self.send_error(404)
            body = json.dumps(data).encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
